package com.tf.common.security;

import com.tf.common.security.acl.AccessControlList;

/**
 * A plain stand-in for the permission service outside this program.
 * The permissions of the program's user. No permission service runs here, so everything is allowed.
 */
public final class TFAclManager {
    private TFAclManager() {
    }

    /**
     * @param type the kind of list
     * @return the list of permissions
     */
    public static AccessControlList getAcl(int type) {
        return new AccessControlList();
    }
}
