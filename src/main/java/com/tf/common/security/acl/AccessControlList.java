package com.tf.common.security.acl;

/**
 * Part of a plain stand-in for the permission service outside this program.
 * A list of permissions by key, such as "file/save".
 */
public class AccessControlList {
    /** The value of an allowed permission. */
    public static final int ALLOWED = 1;

    /**
     * @param key the permission's key
     * @return {@link #ALLOWED}: no permission service runs here
     */
    public int getPermission(String key) {
        return ALLOWED;
    }
}
