/*
 * Builds a plain list in code from SqlManager.getInfections, with each row showing an app label
 * above its package name. The table is read once, when the screen is created, so the list shows
 * what the last finished scan stored.
 */
package ss.passion.blockgram.antivirus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Lists the infections that the last scan stored. */
public class MaliciousResultAct extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new SqlManager(this).getInfections()));
		setContentView(list);
	}
}
