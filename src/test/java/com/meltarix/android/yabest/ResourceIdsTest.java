/*
 * Looks up each public field of R's nested classes by type and name in the app's resource table,
 * then compares the found id with the field's value.
 */
package com.meltarix.android.yabest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.meltarix.android.ergouhaitao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Every resource that exists has the number the hand-kept R.java gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void existingResourcesHaveTheirRNumbers() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = "com.meltarix.android.ergouhaitao";
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			// styleable fields are int arrays and attribute indexes, not resource ids, so
			// getIdentifier could not match them.
			if (type.getSimpleName().equals("styleable")) {
				continue;
			}
			for (Field field : type.getFields()) {
				int found = res.getIdentifier(field.getName(), type.getSimpleName(), pkg);
				// getIdentifier returns 0 for a name with no resource; such a field is skipped
				// rather than failed.
				if (found != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), found);
					checked++;
				}
			}
		}
		// Fails a run where nothing matched at all, for example when the package name finds no
		// resources.
		assertTrue(checked > 0);
	}
}
