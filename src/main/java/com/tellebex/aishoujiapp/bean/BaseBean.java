package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

/**
 * 实体类的公共父类。
 */
public class BaseBean implements Serializable {
}
