/*
 * Checks under Robolectric that the manifest declares the permission named by the generated
 * Manifest.permission.C2D_MESSAGE constant, and that the application package matches.
 */
package com.brivivel.android.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void manifestDeclaresThePushPermissionThatManifestNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getPermissionInfo throws NameNotFoundException for an undeclared permission, which fails
        // the test.
        PermissionInfo info = context.getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(Manifest.permission.C2D_MESSAGE, info.name);
        assertEquals("com.brivivel.android.app", context.getPackageName());
    }
}
