package com.selmerel.commons;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WebServiceDescriptionTest {

    /** Every cloud call posts to initUrl + "/" + the interface mapped to its method name. */
    @Test
    public void loginIsServedByTheUserInterface() {
        assertEquals(WebServiceDescription.INTERFACE_USER,
                WebServiceDescription.method2InterfaceMap.get(WebServiceDescription.LOGIN_METHOD));
    }
}
