/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class InvatationDetaileBean implements Serializable {
}
