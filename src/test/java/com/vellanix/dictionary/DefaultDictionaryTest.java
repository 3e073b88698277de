/*
 * Exercises the static DefaultDictionary: it switches languages, looks up dotted keys, fills
 * parameters into messages and labels Swing buttons and menus in the current language. The current
 * language is static state shared by every test, so restoreLanguage runs after each one and resets
 * it to VN, the start language the first test checks. The last test loads a second copy of the
 * class through its own class loader, so that copy's static state is set up from a different
 * Dictionary.txt while the copy the other tests use is left alone.
 */
package com.vellanix.dictionary;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultDictionaryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreLanguage() {
        // Without this reset, a test that switched to EN or FR would leave later tests reading the
        // wrong language, and the VN assertions at the start of other tests would fail.
        DefaultDictionary.setCurrentLanguage("VN");
    }

    @Test
    public void vietnameseIsCurrentAtStartAndLanguagesSwitch() {
        assertEquals("VN", DefaultDictionary.getCurrentLanguage());
        assertEquals("M\u1edf", DefaultDictionary.getString("File.Open"));
        String[] languages = DefaultDictionary.getSupportedLanguage();
        // The order returned by getSupportedLanguage is not relied on; sorting makes the array
        // comparison independent of it.
        Arrays.sort(languages);
        assertArrayEquals(new String[] {"EN", "VN"}, languages);

        DefaultDictionary.setCurrentLanguage("EN");
        assertEquals("Open", DefaultDictionary.getString("File.Open"));

        // An unsupported code is still accepted as current, and from then on every lookup gives
        // the empty string rather than null or an exception.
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
        // File.Exit gets its text but mnemonic 0, while Open and Save got 'M' and 'S', so a
        // mnemonic is not always taken from the first letter of the text.
        assertEquals(0, item.getMnemonic());
    }

    @Test
    public void stringsWithParametersChildDictionariesAndUnknownKeys() {
        assertEquals("Xin ch\u00e0o An", DefaultDictionary.getString("Message.Welcome", "An"));
        // Parameters fill the message's placeholders in the order given; the same lookup at 66
        // passes them as an explicit array instead of varargs.
        assertEquals("\u0110\u00e3 l\u01b0u 3 b\u1ea3n ghi v\u00e0o kho",
            DefaultDictionary.getString("Message.Saved", "3", "kho"));
        DefaultDictionary.setCurrentLanguage("EN");
        assertEquals("Saved 3 records to stock",
            DefaultDictionary.getString("Message.Saved", new String[] {"3", "stock"}));

        // Lookups through the child dictionary are relative to the prefix, so
        // file.getString("Save") gives the same text as getString("File.Save"). The prefix itself
        // is also a key with its own text. An unknown child, an unknown last part and a wholly
        // unknown path all give "".
        Dictionary file = DefaultDictionary.getChildDictionary("File");
        assertEquals("Save", file.getString("Save"));
        assertEquals("File", DefaultDictionary.getString("File"));
        assertEquals("", DefaultDictionary.getChildDictionary("Nothing").getString("Save"));
        assertEquals("", DefaultDictionary.getString("File.Nothing"));
        assertEquals("", DefaultDictionary.getString("Nothing.At.All"));
    }

    @Test
    public void aLanguageWhoseFileDoesNotLoadGivesAnEmptyDictionary() throws Exception {
        // a class loader that reads a Dictionary.txt naming a missing file, before the project's own
        File info = new File(folder.getRoot(), "com/vellanix/dictionary/Dictionary.txt");
        // The folder layout mirrors the package path, so the loader finds this file under the same
        // resource name the class uses.
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), "VN=Vietnamese,,/com/vellanix/dictionary/Missing.txt\n".getBytes("ISO-8859-1"));
        URL classes = DefaultDictionary.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent loader is null, so classes are not taken from the test's own loader. The
        // temporary folder comes first, so its Dictionary.txt is found before the project's, and
        // the classes location supplies DefaultDictionary itself.
        ClassLoader loader = new URLClassLoader(new URL[] {folder.getRoot().toURI().toURL(), classes}, null);
        // Passing true runs the static initialiser now, which reads the Dictionary.txt from the
        // temporary folder.
        Class<?> cls = Class.forName(DefaultDictionary.class.getName(), true, loader);
        // Reflection is needed because this Class object is a different class from the
        // DefaultDictionary this test was compiled against. VN stays current even though its file
        // cannot be read, and lookups give "".
        assertEquals("VN", cls.getMethod("getCurrentLanguage").invoke(null));
        assertEquals("", cls.getMethod("getString", String.class).invoke(null, "File.Open"));
    }
}
