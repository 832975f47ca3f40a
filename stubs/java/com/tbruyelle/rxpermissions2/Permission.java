package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' Permission: one permission's answer.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** Whether the system would show a rationale, i.e. the denial was not "don't ask again". */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
