package com.u3d.webglhost.customCommand;

/**
 * The type of a custom command argument, stored in the command bundle under "typeN".
 */
public enum CustomCommandArgEnum {
    CC_STRING, CC_NUMBER, CC_BOOLEAN
}
