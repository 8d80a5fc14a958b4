/*
 * Drives statement creation. preCreateStatement builds the shared time statement once per
 * RootRSCDFDocument.sController, createStatement builds an SR_Statement for the given id, and
 * printStatement appends it to the output, so printStatement must follow createStatement.
 */
package org.ralvabex.device;

public class Statement {
    private int statementId;
    private SR_Statement srStatement;
    private SR_StatementTime srStatementTime;


    public void preCreateStatement() {
        // Skipped when a time statement is already registered, so srStatementTime stays null in
        // later instances.
        if (RootRSCDFDocument.sController.getSR_StatementTime() == null) {
            srStatementTime = new SR_StatementTime();
            srStatementTime.createTemplate();
            RootRSCDFDocument.sController.putSR_StatementTime(srStatementTime);
        }
    }

    public void createStatement(int statementID) {
        srStatement = new SR_Statement(statementID);
        srStatement.createTemplate();
    }

    public void printStatement() {
        srStatement.printTemplate();
    }
}
