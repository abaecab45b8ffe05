/*
 * Robolectric test that OperateSql finds drug names from its database and that names given to
 * insetInfoDB join them: five entries match 布洛芬 beforehand and the new name is not found, while
 * afterwards a substring search finds it.
 */
package com.dratetia.Ab.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.MedicinesAuxiliary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OperateSqlTest {

	@Test
	public void pushedNamesJoinTheShippedOnesAndAreFound() {
		Context context = RuntimeEnvironment.getApplication();
		// the app's data folder of this sandbox in place of the device's /data/data/<package>/
		Contents.DB_PATH = context.getDatabasePath(Contents.DB_NAME).getParent() + "/";
		OperateSql sql = OperateSql.getInstance(context);
		// These five come from the database at DB_PATH, before anything is inserted.
		assertEquals(5, sql.selectAllDrugEditText("布洛芬").size());
		assertNull(sql.selectDrugName("新康 维生素C片"));

		MedicinesAuxiliary pushed = new MedicinesAuxiliary();
		pushed.setName("新康 维生素C片");
		// The test expects this otc value back as the type from selectDrugName, so insetInfoDB
		// stores otc in the type column.
		pushed.setOtc("name");
		ArrayList<MedicinesAuxiliary> names = new ArrayList<MedicinesAuxiliary>();
		names.add(pushed);
		sql.insetInfoDB(names);

		// 维生素 sits inside the name, not at its start, so the search is expected to match anywhere
		// in a name.
		ArrayList<MedicinesAuxiliary> found = sql.selectAllDrugEditText("维生素");
		assertEquals(1, found.size());
		assertEquals("新康 维生素C片", found.get(0).getName());
		assertEquals("name", sql.selectDrugName("新康 维生素C片").getType());
	}
}
