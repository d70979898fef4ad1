package com.rensarix.jy.juejijh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * The permission name is this package name plus the JPUSH_MESSAGE suffix.
         */
        public static final String JPUSH_MESSAGE="com.rensarix.jy.juejijh.permission.JPUSH_MESSAGE";
    }
}
