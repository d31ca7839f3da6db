/*
 * Checks MGUtil's static helpers: the whole-day span between two dates, stream copying and file
 * deletion. It also checks Order.parseJson, which reads a response envelope and keeps the body
 * fields it does not know in a separate extras map.
 */
package com.vellalin.mgutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.vellalin.bean.Order;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MGUtilTest {

	@Test
	public void quotDateCountsWholeDaysBothWaysAndZeroForBadDates() {
		// An earlier first date gives a positive count and a later one a negative count, so going
		// back across one month gives -31.
		assertEquals(2, MGUtil.quotDate("2020-01-01", "2020-01-03"));
		assertEquals(-31, MGUtil.quotDate("2020-02-01", "2020-01-01"));
		// A date that cannot be parsed gives 0 rather than an exception.
		assertEquals(0, MGUtil.quotDate("2020-01-01", "soon"));
		TimeZone local = TimeZone.getDefault();
		// In this zone the span crosses a daylight-saving change and is an hour short of two full
		// days, yet it must still count as 2; the finally puts the default zone back for the other
		// tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(2, MGUtil.quotDate("2020-03-07", "2020-03-09"));
		} finally {
			TimeZone.setDefault(local);
		}
	}

	@Test
	public void copyStreamPassesOnAReadError() {
		InputStream broken = new InputStream() {
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		};
		// The read error must reach the caller rather than be swallowed.
		assertThrows(IOException.class, () -> MGUtil.CopyStream(broken, new ByteArrayOutputStream()));
	}

	@Test
	public void deleteRemovesFilesAndWholeTreesAndRefusesMissingPaths() throws Exception {
		File root = Files.createTempDirectory("mgutil").toFile();
		File inner = new File(root, "cache/apk");
		assertTrue(inner.mkdirs());
		File apk = new File(inner, "game.apk");
		Files.write(apk.toPath(), new byte[] {1, 2, 3});
		File single = new File(root, "note.txt");
		Files.write(single.toPath(), new byte[] {4});

		assertTrue(MGUtil.delete(single.getPath()));
		assertFalse(single.exists());
		// deleteFile gives false for a directory, while delete removes a whole tree, and gives
		// false once the path no longer exists.
		assertFalse(MGUtil.deleteFile(inner.getPath()));
		assertTrue(MGUtil.delete(root.getPath()));
		assertFalse(root.exists());
		assertFalse(MGUtil.delete(root.getPath()));
	}

	@Test
	public void orderReadsTheEnvelopeWithItsExtras() {
		Order order = Order.parseJson("{\"res_info\":{\"response_code\":\"000\",\"response_msg\":\"ok\"},"
				+ "\"body\":{\"order_id\":\"A7\",\"amount\":600,\"productName\":\"金币\",\"vivoOrder\":55,\"signature\":\"c0ffee\"}}");
		assertEquals("000", order.getResponse_code());
		assertEquals("A7", order.getOrder_id());
		assertEquals("金币", order.getProductName());
		// Body fields outside the known ones, here vivoOrder and signature, land in the extras map
		// with their JSON values.
		assertEquals(55, order.getSepInfo().get("vivoOrder"));
		assertEquals("c0ffee", order.getSepInfo().get("signature"));
		// Empty input gives null instead of an Order.
		assertNull(Order.parseJson(""));
	}

	@Test
	public void orderWithoutBodyKeepsNothing() {
		Order order = Order.parseJson("{\"res_info\":{\"response_code\":\"001\"}}");
		// Without a body nothing is kept, not even the response code inside res_info.
		assertNull(order.getResponse_code());
	}

	@Test
	public void nonNumericVivoOrderStopsTheExtras() {
		Order order = Order.parseJson("{\"res_info\":{\"response_code\":\"000\"},"
				+ "\"body\":{\"order_id\":\"A8\",\"vivoOrder\":\"x1\",\"signature\":3}}");
		assertEquals("A8", order.getOrder_id());
		// A non-numeric vivoOrder leaves the extras empty, dropping signature too, while the known
		// order_id is still read.
		assertTrue(order.getSepInfo().isEmpty());
	}
}
