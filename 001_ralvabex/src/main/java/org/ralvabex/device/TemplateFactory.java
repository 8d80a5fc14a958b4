/*
 * The single operation by which each template builds its XML fragment.
 */
package org.ralvabex.device;

public interface TemplateFactory {
    public void createTemplate();
}
