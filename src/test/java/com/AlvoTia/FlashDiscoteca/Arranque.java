/*
 * Launches the app's main screen and prints it as text. It walks the window's view tree
 * depth-first and prints each visible text view that has an id, as its resource entry name
 * followed by its quoted text, in layout order.
 */
package com.AlvoTia.FlashDiscoteca;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. Gives the device a camera with a torch, launches
 * MainActivity as the launcher does and prints what the main screen shows.
 * mvn -q test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() {
        Context contexto = RuntimeEnvironment.getApplication();
        // The camera is registered before the activity is built, so it already exists when setup()
        // creates and resumes the activity.
        shadowOf((CameraManager) contexto.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached to a window before it is printed.
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();
        imprimir(actividad.getWindow().getDecorView());
    }

    private static void imprimir(View vista) {
        // A hidden or gone view ends the walk for its whole subtree, so children of an invisible
        // container are never printed even if they are visible themselves.
        if (vista.getVisibility() != View.VISIBLE) return;
        // Views without an id are skipped because getResourceEntryName needs a real resource id.
        // Buttons extend TextView, so their labels print too.
        if (vista instanceof TextView && vista.getId() != View.NO_ID) {
            System.out.println(vista.getResources().getResourceEntryName(vista.getId()) + " \"" + ((TextView) vista).getText() + "\"");
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) imprimir(((ViewGroup) vista).getChildAt(i));
        }
    }
}
