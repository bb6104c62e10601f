package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class menuTest {

	@Test
	public void apertoDalLauncher() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent avvio = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(avvio.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(classe, avvio).setup().get();

		ListView lista = menu.findViewById(R.id.catListView);
		System.out.println("Schermata: " + ((TextView) menu.findViewById(R.id.textView1)).getText());
		for (int i = 0; i < lista.getCount(); i++) {
			System.out.println("  " + ((HashMap<?, ?>) lista.getItemAtPosition(i)).get("nome"));
		}
		System.out.println("  [" + ((Button) menu.findViewById(R.id.button1)).getText() + "]");

		Class<?>[] schermate = { menu_portata.class, listaPreferiti.class, lista_spesa.class, collabora.class, nostre_app.class };
		assertEquals(schermate.length, lista.getCount());
		for (int i = 0; i < schermate.length; i++) {
			shadowOf(lista).performItemClick(i);
			assertEquals(schermate[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}

		menu.onBackPressed();
		AlertDialog conferma = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.conferma_uscita), shadowOf(conferma).getMessage().toString());
	}
}
