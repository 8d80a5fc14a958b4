/*
 * Base for templates that hold an XML fragment in templateContext and a list of child templates.
 * printTemplate appends the fragment, then each child's, depth first, to RootRSCDFDocument.OUTPUT.
 * The isPrinted flag makes each instance print once, so a child shared by several parents, such as
 * the time mark, is written only under its first parent.
 */
package org.ralvabex.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class TemplateAbs implements TemplateFactory {

    protected String templateContext;
    protected Properties ownProperties;
    protected List childTemplates = new ArrayList();
    protected boolean hasChilds;
    /**
     * Each template gets its own controller, separate from RootRSCDFDocument.sController.
     */
    protected StatementController statementController = new StatementController();
    protected String about;
    protected String subject;
    protected String predicate;
    protected String object;
    private boolean isPrinted = false;


    public TemplateAbs() {
        ownProperties = new Properties();
    }

    /**
     * Appends in array order without checking for duplicates; a null array throws
     * NullPointerException.
     */
    public void addChilds(TemplateAbs[] templates) {
        for(int i=0; i<templates.length; i++) {
            childTemplates.add(templates[i]);
        }
    }

    public void printTemplate() {
        if ( ! isPrinted) {
            RootRSCDFDocument.OUTPUT += this.templateContext;
            for( int i = 0; i < this.childTemplates.size(); i++) {
                ((TemplateAbs) this.childTemplates.get(i)).printTemplate();
            }
            isPrinted = true;
        }
    }
}
