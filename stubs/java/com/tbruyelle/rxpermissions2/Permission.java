/*
 * Replacement for RxPermissions 2 (com.tbruyelle.rxpermissions2.Permission), not served by any
 * registry here: own code written from this app's callers. One result of RxPermissions.requestEach:
 * the permission's name and whether it is granted.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
