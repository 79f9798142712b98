package app.rennotia.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;

import app.rennotia.parse.KeyParser;

/**
 * The saved "selected_key" (getPosition, default 1), KeyList.get, the "_key_id" extra (getId) and
 * getKeys().get(getIndex()) all name the same key.
 */
public class KeyNumberingTest {

	@Test
	public void positionIdAndIndexNameTheSameKey() throws IOException {
		KeyList keys = new KeyParser().parse(new FileInputStream("assets/keys.xml"));

		assertSame(keys.getAll().get(0), keys.get(1));
		for (Key key : keys.getAll()) {
			assertSame(key, keys.get(key.getPosition()));
			assertSame(key, keys.get(key.getId()));
			assertSame(key, keys.getAll().get(key.getIndex()));
		}
		assertEquals(2, keys.get(2).getPosition());
	}
}
