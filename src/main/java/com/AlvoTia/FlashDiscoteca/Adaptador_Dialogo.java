/*
 * Builds and immediately shows a menu dialog when constructed. Each of five option buttons sends a
 * fixed action key to the caller's callback and then closes the dialog, while the sixth button
 * only closes it.
 */
package com.AlvoTia.FlashDiscoteca;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

public class Adaptador_Dialogo {


    /**
     * The callback receives one of "valorar", "compartir", "privacidad", "anuncios" or "salir",
     * and callers must match these exact strings.
     */
    public interface pasardatos_btns_dialogo{
        void opcion_seleccionada(String accion);
    }

    private final pasardatos_btns_dialogo interfaz;

    public Adaptador_Dialogo(Context context, pasardatos_btns_dialogo interfaz){
        this.interfaz=interfaz;


        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        // A transparent window background leaves only the layout's own drawing visible around its
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dialogo);

        Button btn_valorar = dialog.findViewById(R.id.btn_valorar_id);
        Button btn_compartir = dialog.findViewById(R.id.btn_compartir_id);
        Button btn_privacidad_g_play = dialog.findViewById(R.id.btn_privacidad_google_play_id);
        Button btn_permisos_anuncios = dialog.findViewById(R.id.btn_privacidad_id);
        Button btn_salir = dialog.findViewById(R.id.btn_menu_opciones_salir);
        Button btn_atras = dialog.findViewById(R.id.button_cerrar_menu);


        // The callback runs before dismiss, so the caller acts while the dialog is still open.
        btn_valorar.setOnClickListener(v -> {
            interfaz.opcion_seleccionada("valorar");
            dialog.dismiss();
        });
        btn_compartir.setOnClickListener(v -> {
            interfaz.opcion_seleccionada("compartir");
            dialog.dismiss();
        });
        btn_privacidad_g_play.setOnClickListener(v -> {
            interfaz.opcion_seleccionada("privacidad");
            dialog.dismiss();
        });
        btn_permisos_anuncios.setOnClickListener(v -> {
            interfaz.opcion_seleccionada("anuncios");
            dialog.dismiss();
        });
        btn_salir.setOnClickListener(v -> {
            interfaz.opcion_seleccionada("salir");
            dialog.dismiss();
        });
        // This button closes the dialog without calling the callback, so the caller is never told.
        btn_atras.setOnClickListener(v -> dialog.dismiss());

        dialog.show();

    }

}
