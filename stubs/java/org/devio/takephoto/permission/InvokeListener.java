package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

/**
 * Part of the TakePhoto stand-in: asked before each capture or pick whether its permissions are
 * there; only GRANTED lets the call go on at once.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
