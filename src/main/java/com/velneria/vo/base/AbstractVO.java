/*
 * Empty Serializable base type that BaseInfoVO builds on.
 */
package com.velneria.vo.base;

import java.io.Serializable;

public abstract class AbstractVO implements Serializable {

}
