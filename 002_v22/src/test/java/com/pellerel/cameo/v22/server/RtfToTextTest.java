/*
 * Checks that the server wrapper, reached through a project started by the plug-in harness, turns
 * a small RTF document into plain text and reports success.
 */
package com.pellerel.cameo.v22.server;

import com.pellerel.cameo.v22.PluginHarness;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** ExtractPlainTextFromRtf on the plug-in's server wrapper, through Activator started in the host stand-in. */
class RtfToTextTest {
    @Test
    void extractPlainTextFromRtf() throws Exception {
        PluginHarness h = PluginHarness.start("RtfToText.mdzip");
        StringBuffer plain = new StringBuffer();
        assertTrue(h.wrapper().ExtractPlainTextFromRtf(
                "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0\\pard Hello {\\b bold} world.\\par Second line.\\par}", plain));
        // The bold group keeps only its text, the font table leaves nothing, and only the inner
        // \par becomes a newline.
        assertEquals("Hello bold world.\nSecond line.", plain.toString());
        h.close();
    }
}
