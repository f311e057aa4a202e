package com.pridenor.app102153;

public final class Manifest {
    public static final class permission {
        /**
         * GCM requires this permission name to be the package name followed by
         * .permission.C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE="com.pridenor.app102153.permission.C2D_MESSAGE";
    }
}
