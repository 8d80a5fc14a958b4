/*
 * Holds at most one SR_StatementTime and one TempMark in a map under two fixed keys so templates
 * can share them. Each getter returns null until its put has run, and a later put replaces the
 * earlier value.
 */
package org.ralvabex.device;

import java.util.HashMap;
import java.util.Map;

public class StatementController {

    private Map m;

    private static String keySR_StatementTime = "statementTime";
    private static String keyTempMark = "tempTime";

    public StatementController() {
        m = new HashMap();
        m.put(keySR_StatementTime, null);
        m.put(keyTempMark, null);
    }

    public static String getKeySR_StatementTime() {
        return keySR_StatementTime;
    }

    public static String getKeyTempMark() {
        return keyTempMark;
    }

    public void putSR_StatementTime(TemplateAbs template) {
        m.put(keySR_StatementTime, template);
    }

    public void putTempMark(TemplateAbs template) {
        m.put(keyTempMark, template);
    }

    /**
     * The cast throws ClassCastException if putSR_StatementTime was given another TemplateAbs
     * subtype; getTempMark behaves the same way for its key.
     */
    public SR_StatementTime getSR_StatementTime() {
        return (SR_StatementTime) m.get(keySR_StatementTime);
    }

    public TempMark getTempMark() {
        return (TempMark) m.get(keyTempMark);
    }
}
