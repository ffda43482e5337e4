package com.u3d.webglhost.dynamic.base;

/**
 * Kind of a dynamic resource package: native libraries (SO) or other files (RES).
 */
public enum DynamicResType {
    SO, RES
}
