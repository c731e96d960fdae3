/*
 * Stand-in for the common interface library's permission description provider: the texts the
 * host app gives the SDKs' permission explanation dialog.
 */
package com.didi.commoninterfacelib.permission;

public interface PermissionDescriptionProvider {

    String getConfirmText();

    String getCancelText();

    String getDescription(String permission);
}
