/*
 * Shows a one-button notice dialog with a checkbox as soon as it is constructed. Pressing the
 * button tells the caller whether the notice should keep appearing, then closes the dialog.
 */
package com.AlvoTia.FlashDiscoteca;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.CheckBox;

public class DialogoInfo {

    public interface pasardatos_btns_dialogo_info_musica{
        void inter_info_musica(boolean mostrar_info_musica);
    }

    private final pasardatos_btns_dialogo_info_musica interfaz;

    public DialogoInfo(Context context, pasardatos_btns_dialogo_info_musica interfaz){

        this.interfaz=interfaz;

        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dialogo_info_musica);

        Button ok = dialog.findViewById(R.id.btn_besbloqueo_si_ok);
        CheckBox chek_musica = dialog.findViewById(R.id.chek_info_musica_id);

        ok.setOnClickListener(v -> {
            // The value is inverted: a ticked checkbox sends false and an unticked one sends true.
            // Closing the dialog any other way sends nothing.
            interfaz.inter_info_musica(!chek_musica.isChecked());
            dialog.dismiss();
        });

        dialog.show();
    }

}
