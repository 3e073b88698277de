package com.vellanix.dictionary;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Test;

public class DefaultDictionaryTest {
    @After
    public void restoreLanguage() {
        DefaultDictionary.setCurrentLanguage("VN");
    }

    @Test
    public void vietnameseIsCurrentAtStartAndLanguagesSwitch() {
        assertEquals("VN", DefaultDictionary.getCurrentLanguage());
        assertEquals("M\u1edf", DefaultDictionary.getString("File.Open"));
        String[] languages = DefaultDictionary.getSupportedLanguage();
        Arrays.sort(languages);
        assertArrayEquals(new String[] {"EN", "VN"}, languages);

        DefaultDictionary.setCurrentLanguage("EN");
        assertEquals("Open", DefaultDictionary.getString("File.Open"));

        DefaultDictionary.setCurrentLanguage("FR");
        assertEquals("FR", DefaultDictionary.getCurrentLanguage());
        assertEquals("", DefaultDictionary.getString("File.Open"));
    }

    @Test
    public void buttonsAndMenusGetTextAndMnemonic() {
        JButton button = DefaultDictionary.createButton("File.Open");
        assertEquals("M\u1edf", button.getText());
        assertEquals('M', button.getMnemonic());
        DefaultDictionary.setCurrentLanguage("EN");
        JMenu menu = DefaultDictionary.createMenu("File.Save");
        assertEquals("Save", menu.getText());
        assertEquals('S', menu.getMnemonic());
        JMenuItem item = DefaultDictionary.createMenuItem("File.Exit");
        assertEquals("Exit", item.getText());
        assertEquals(0, item.getMnemonic());
    }

    @Test
    public void stringsWithParametersChildDictionariesAndUnknownKeys() {
        assertEquals("Xin ch\u00e0o An", DefaultDictionary.getString("Message.Welcome", "An"));
        assertEquals("\u0110\u00e3 l\u01b0u 3 b\u1ea3n ghi v\u00e0o kho",
            DefaultDictionary.getString("Message.Saved", "3", "kho"));
        DefaultDictionary.setCurrentLanguage("EN");
        assertEquals("Saved 3 records to stock",
            DefaultDictionary.getString("Message.Saved", new String[] {"3", "stock"}));

        Dictionary file = DefaultDictionary.getChildDictionary("File");
        assertEquals("Save", file.getString("Save"));
        assertEquals("File", DefaultDictionary.getString("File"));
        assertEquals("", DefaultDictionary.getChildDictionary("Nothing").getString("Save"));
        assertEquals("", DefaultDictionary.getString("File.Nothing"));
        assertEquals("", DefaultDictionary.getString("Nothing.At.All"));
    }
}
