/*
 * Empty Serializable base type shared by the info value objects.
 */
package com.velneria.vo.base;

import java.io.Serializable;

public abstract class AbstractInfoVO implements Serializable {

}
