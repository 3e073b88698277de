package com.vellanix.ddtp;

import static org.junit.Assert.*;

import com.vellanix.util.AppException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

public class DDTPTest {
    private static final String TEXT = "C:\\dir\\ \u0000 \u0001 \\\u0001 Ti\u1ebfng Vi\u1ec7t";

    private static DDTP roundTrip(DDTP ddtp, boolean compress) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ddtp.store(out, compress);
        assertEquals(compress, (out.toByteArray()[0] & 0x80) != 0);
        return new DDTP(new ByteArrayInputStream(out.toByteArray()));
    }

    private static byte[] message(String content) throws IOException {
        byte[] data = content.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {0, 0, 0, (byte) data.length});
        out.write(data);
        return out.toByteArray();
    }

    private static String loadError(byte[] data) {
        try {
            new DDTP(new ByteArrayInputStream(data));
            return null;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    @Test
    public void storesAndLoadsBackCompressedOrNot() throws Exception {
        DDTP ddtp = new DDTP();
        ddtp.setString("text", TEXT);
        ddtp.setString("a\\b", "name with an escape");
        Vector inner = new Vector();
        inner.add(TEXT);
        inner.add(new Vector());
        Vector list = new Vector();
        list.add("first");
        list.add(inner);
        list.add("");
        ddtp.setVector("list", list);
        ddtp.setInt("int", -42);
        ddtp.setLong("long", 1L << 40);
        ddtp.setDouble("double", 2.5);
        ddtp.setBoolean("bool", true);
        ddtp.setRequestID("R-1");
        ddtp.setResponseID("S-1");
        ddtp.setFunctionName("save");
        ddtp.setClassName("Order");
        ddtp.setException(new AppException("Out of stock", "Order.save", "item 7"));

        for (boolean compress : new boolean[] {true, false}) {
            DDTP loaded = roundTrip(ddtp, compress);
            assertEquals(TEXT, loaded.getString("text"));
            assertEquals("name with an escape", loaded.getString("a\\b"));
            assertEquals(list, loaded.getVector("list"));
            assertEquals(-42, loaded.getInt("int"));
            assertEquals(1L << 40, loaded.getLong("long"));
            assertEquals(2.5, loaded.getDouble("double"), 0);
            assertTrue(loaded.getBoolean("bool"));
            assertEquals("R-1", loaded.getRequestID());
            assertEquals("S-1", loaded.getResponseID());
            assertEquals("save", loaded.getFunctionName());
            assertEquals("Order", loaded.getClassName());
            AppException e = loaded.getException();
            assertEquals("Out of stock", e.getReason());
            assertEquals("Order.save", e.getContext());
            assertEquals("item 7", e.getInfo());
        }
    }

    @Test
    public void absentValuesAndTypedGetters() throws Exception {
        DDTP ddtp = new DDTP();
        assertEquals("", ddtp.getRequestID());
        assertNull(ddtp.getException());
        assertNull(ddtp.getString("none", false));
        try {
            ddtp.getInt("none");
            fail();
        } catch (Exception e) {
            assertEquals("Parameter: none not found", e.getMessage());
        }
        ddtp.setString("v", "x");
        assertNull(ddtp.getVector("v"));
        ddtp.setString("v", null);
        assertNull(ddtp.getObject("v"));
    }

    @Test
    public void loadRefusesMalformedData() throws Exception {
        assertEquals("No data to read", loadError(new byte[0]));
        assertEquals("DDTP size (16777217) too large. Maximum size is 16777216",
            loadError(new byte[] {1, 0, 0, 1}));
        assertEquals("End mark symbol expected", loadError(message("name\u0001\u0000value")));
        assertEquals("Start mark symbol expected", loadError(message("name")));
        assertEquals("Data type not supported", loadError(message("name\u0001\u0007\u0000")));
        assertNull(loadError(message("name\u0001\u0000value\u0000")));
        // the stream ends before the announced length
        assertEquals("No data to read", loadError(new byte[] {0, 0, 0, 5, 'n'}));
    }

    @Test
    public void loadsAStreamThatArrivesOneByteAtATime() throws Exception {
        DDTP ddtp = new DDTP();
        String text = String.join("", Collections.nCopies(100, TEXT));
        ddtp.setString("text", text);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ddtp.store(out, false);
        DDTP loaded = new DDTP(new ByteArrayInputStream(out.toByteArray()) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        });
        assertEquals(text, loaded.getString("text"));
    }
}
