/*
 * Stores learning examples and a per-parameter description in two database tables, and reads them
 * back into a LearningData object. sendToDB builds a column list from the object's parameter names
 * and types. It has createTable create, or drop and rebuild, each table, then has insertData write
 * one row per example into lexamples and one row per parameter into lexamplesmetadata.
 * getLearningData goes the other way: selectData reads the metadata rows first and uses their
 * names and types to read each example row, and the values are then regrouped per parameter. init
 * must run first, since every database method takes its connections from the DataSource that init
 * looks up.
 */
package org.ralvabex.service.webservice.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.ralvabex.service.webservice.LearningData;

public class MaintServicesDAOImpl implements MaintServicesDAO {
	/**
	 * Set by init through JNDI; it stays null if the lookup fails.
	 */
	private DataSource jdbcFactory;
	/**
	 * Column name and type pairs of the metadata table, which holds one row per parameter. Order
	 * matters: sendToDB fills datamas rows 0 to 6 in this order, and getLearningData reads index 1
	 * as the data type.
	 */
	String [][] metatablemetadata = {{"varname","String"},{"datatype","String"},
			{"min","String"},
			{"max","String"},
			{"weight","double"},
   			{"norm_coeff","double"},
			{"measunit","String"}};
	
	public void init() {
		System.out.println("Entering init method of MaintServicesDAOImpl...");
		InitialContext c=null;
		// A DataSource that is already set is kept, so repeated calls do no new lookup; a failed
		// lookup is only printed.
		if (jdbcFactory==null){
			try {
				c = new InitialContext();
				jdbcFactory = (DataSource) 
					c.lookup("java:comp/env/jdbc/DefaultDS");
			}catch(Exception e){
				System.out.println("ERROR in init method of MaintServicesDAOImpl");
			}
		}
		System.out.println("Leaving init method of MaintServicesDAOImpl");
	}
	
	
 	/**
 	 * Returns a two-element status array. Element 1 becomes "Data Accepted" and element 0
 	 * "Metadata Accepted" only when the matching table is created and filled; otherwise they keep
 	 * "2" and "1". Returns null when there are no parameters.
 	 */
 	public String [] sendToDB( LearningData ldmaint ){
		System.out.println("Entering sendToDB method of MaintServicesDAOImpl...");
		String [] res = {"1","2"};
		int count = ldmaint.getParameterCount();
		if (count ==0){
			System.out.println("No parametrs found in LearningData object!");
			return null;
		}
		// Each row describes one column: the parameter name and its type string, which createTable
		// maps to an SQL type.
		String [][]	tablemetadata = new String [count][2];		
		for (int i=0; i<count; i++){
			tablemetadata[i][0]=ldmaint.getParameterName(i);
			tablemetadata[i][1]=ldmaint.getParameterType(i);
		}
		
		if (createTable( tablemetadata,"lexamples")){			
			// One array per column, holding that parameter's value for every example; insertData
			// writes entry i of each array as row i.
			String [][] datamas = new String [count][];
			for (int i=0; i<count; i++){
				datamas[i]=ldmaint.getVariableValues(i);
			}
						
			if (insertData( datamas,tablemetadata, "lexamples" ))res[1]="Data Accepted";
		}		
	
		if (createTable( metatablemetadata,"lexamplesmetadata")){
			// Seven arrays, one per metadata column, each with one entry per parameter, so the
			// metadata table gets one row per parameter.
			String [][] datamas = new String [metatablemetadata.length][count];
			for (int i=0; i<count; i++){
				datamas[0][i]=ldmaint.getParameterName(i);
				datamas[1][i]=ldmaint.getParameterType(i);
				datamas[2][i]=ldmaint.getParameterMin(i);
				datamas[3][i]=ldmaint.getParameterMax(i);
				datamas[4][i]=Double.toString(ldmaint.getParameterWeight(i));
				System.out.println("weight value before insertion: "+ldmaint.getParameterWeight(i));
				// norm_coeff is always stored as 0 and measunit as an empty string.
				datamas[5][i]="0";
				datamas[6][i]="";
			}
 			if (insertData( datamas,metatablemetadata, "lexamplesmetadata" ))
 				res[0]="Metadata Accepted";
 			return  res;
		}
		return res;
	}

    /**
     * Returns a fixed two-row array without reading the database or its argument.
     */
    public String [][] getFromDB( String [] exparmas ){
    	System.out.println("Entering getFromDB method of MaintServicesDAOImpl...");
    	String [][] res = { {"class1"},{"class2"} };
    	return res;
    }

    public LearningData getLearningData(){
    	System.out.println("Entering getLearningData method of MaintServicesDAOImpl...");
    	ArrayList mdata = new ArrayList();
    	ArrayList data = new ArrayList();
    	// Fills mdata with one Object[7] per metadata row and data with one Object[paramscount]
    	// per example row; column i of a data row belongs to metadata row i.
    	selectData("lexamples","lexamplesmetadata",data,mdata); int i=0;int j=0;
    	int paramscount = mdata.size();
		int datacount = data.size();
		LearningData ld = new LearningData(paramscount,datacount);
    	for (i=0; i<paramscount; i++){
        	Object [] mdatapar = (Object [])mdata.get(i);    		
    		// The data type at index 1 picks the array type; a type other than String, int or
    		// double leaves parameter i unset.
    		if (mdatapar[1].toString().equals("String")){
    			String [] dataparvalues = new String [datacount];
        		for (j=0; j<datacount; j++){
        			Object [] drow = (Object[])data.get(j);
        			dataparvalues [j] =drow[i].toString();
        		}
    			ld.setPreparedData(i,dataparvalues,mdatapar);
        	}
    		if (mdatapar[1].toString().equals("int")){
    			int [] dataparvalues = new int [datacount];
        		for (j=0; j<datacount; j++){
        			Object [] drow = (Object[])data.get(j);
        			// selectData stores Integer objects for int columns and Double objects for
        			// double columns, so these casts match what it built.
        			dataparvalues [j] =((Integer)drow[i]).intValue();
        		}
    			ld.setPreparedData(i,dataparvalues,mdatapar);
        	}
    		if (mdatapar[1].toString().equals("double")){
    			double [] dataparvalues = new double [datacount];
        		for (j=0; j<datacount; j++){
        			Object [] drow = (Object[])data.get(j);
        			dataparvalues [j] =((Double)drow[i]).doubleValue();
        		}
    			ld.setPreparedData(i,dataparvalues,mdatapar);
        	}
		}
    	System.out.println("LearningData contents: \nexamples num-"+ld.getExamplesNum()+"\n"+
    			   "parameters num-"+ld.getParameterCount());
    	return ld ;
    }
    
    /**
     * Builds CREATE TABLE with one quoted column per metadata row, mapping String to VARCHAR(30),
     * int to INTEGER and double to DOUBLE; the last column gets no comma. For
     * {{"a","String"},{"b","double"}} and lexamples, the statement is CREATE TABLE lexamples ("a"
     * VARCHAR(30), "b" DOUBLE  ). Returns true once the table has been created.
     */
    boolean createTable(String [][] tablemetadata, String tablename){
    	String sqlstmt = "CREATE TABLE "+tablename+" (";
    	for (int i=0; i<tablemetadata.length; i++){
    		sqlstmt+=quoteIdentifier(tablemetadata[i][0]);
    		if (i<tablemetadata.length-1){
    			if (tablemetadata[i][1].equals("String"))sqlstmt	+=" VARCHAR(30), ";
    			if (tablemetadata[i][1].equals("int"))	sqlstmt +=" INTEGER, ";
    			if (tablemetadata[i][1].equals("double"))sqlstmt+=" DOUBLE, ";
    		}
    		else{
    			if (tablemetadata[i][1].equals("String"))sqlstmt+=" VARCHAR(30) ";
    			if (tablemetadata[i][1].equals("int"))	sqlstmt +=" INTEGER ";
    			if (tablemetadata[i][1].equals("double"))sqlstmt+=" DOUBLE ";
    		}
    	}
		sqlstmt += " )";
		System.out.println("createTable Method generated string:\n"+sqlstmt);
	    Connection conn=null;
	    PreparedStatement ps = null;
	    ResultSet rs =null;

	    try {
	    	conn =jdbcFactory.getConnection();	    	
	    	Statement stmt =conn.createStatement();
	    	stmt.execute(sqlstmt);	    
	    	stmt.close() ;
	    	conn.close();    	
	    	return true;
	        
	        //В дальнейшем необходимо проверять код ошибки
	    } catch (SQLException e) 
	    {
	    	final int TABLE_ALREADY_EXISTS = -21;
	        int err = e.getErrorCode();
	        System.out.println("SQLException with error code "+err+"\n");
	        // Error code -21 is handled as "table already exists". Any other error is reported as
	        // failure.
	        if (err != TABLE_ALREADY_EXISTS )	
	        	return false;
	        // The table already exists, so it is dropped and created again, and rows written by an
	        // earlier call are lost.
	        try {
	        	Statement stmt =conn.createStatement();
	        	stmt.execute("DROP TABLE "+tablename);
		    	stmt.execute(sqlstmt);	    
		    	stmt.close() ;
		    	conn.close();    	
				return true;
	        }catch (SQLException ex){
	        	err = ex.getErrorCode();
		        System.out.println("New SQLException with error code "+err+"\n");
    	        try {conn.close(); } catch (Exception ignore) {}
	        }     	    	
	      } finally {
	    	    try { rs.close(); } catch (Exception ignore) {}
	    	    try { ps.close(); } catch (Exception ignore) {}
	    	    try { conn.close(); } catch (Exception ignore) {}
	    	  }
	      return false;
    }
    
    /**
     * Wraps the name in double quotes and doubles any quote inside it, so a"b becomes "a""b"; a
     * null name becomes the quoted text null.
     */
    private static String quoteIdentifier(String name) {
    	return "\"" + String.valueOf(name).replaceAll("\"", "\"\"") + "\"";
    }

    /**
     * Builds one INSERT with the column names taken from metadata and one placeholder per data
     * array, then runs it once per entry of data[0]; data[j][i] is column j of row i. For three
     * columns the statement ends in VALUES (?,?,?). Every value is bound with setString, whatever
     * the column type.
     */
    boolean insertData( String[][] data, String [][] metadata, String tablename ) {
    Connection conn=null;
   	String sqlstmthead = "INSERT INTO "+tablename+" (";   	
	for (int j=0;j<metadata.length;j++){
		if(j<metadata.length-1)		
			sqlstmthead +=quoteIdentifier(metadata[j][0])+",";
		else
			sqlstmthead +=quoteIdentifier(metadata[j][0]);
	}
	sqlstmthead+=") VALUES (";
	for (int j=0;j<data.length;j++){
		if(j<data.length-1)
			sqlstmthead +="?,";
		else
			sqlstmthead +="?";
	}
	sqlstmthead +=")";
    try {
    	conn =jdbcFactory.getConnection();	    	
    	PreparedStatement stmt =conn.prepareStatement(sqlstmthead);    		
    	// The row count comes from the first column, so every array in data must be at least that
    	// long.
    	for (int i=0; i<data[0].length; i++){
    		// text columns store a missing value as the text "null", other columns as SQL NULL
    		for (int j=0;j<data.length;j++){
    			if( metadata[j][1].equals("String"))
    				stmt.setString(j+1, String.valueOf(data[j][i]));
    			else
    				stmt.setString(j+1, data[j][i]);
    		}
    		stmt.executeUpdate();    		
    	}
    	stmt.close() ;
    	conn.close();    	
    	return true;
        
        //В дальнейшем необходимо проверять код ошибки
    } catch (SQLException ex) 
    {
        int err = ex.getErrorCode();
        System.out.println("SQLException with error code "+err+"\n");
// Ошибка содержит кучу полезной отладочной информации, обязательно разобраться
        ex.printStackTrace();
        try { conn.close(); } catch (Exception ignore) {};
        return false;
      }
    }    

    /**
     * Fills the two lists supplied by the caller and returns true on success; on an SQL error it
     * returns false, and the lists may already hold some rows.
     */
    boolean selectData( String tablename, String metatablename,
    					ArrayList data, ArrayList mdata) {
        Connection conn=null;
        PreparedStatement ps = null;
        ResultSet rsmeta =null;
        ResultSet rsdata =null;
       	String sqlstmt = "SELECT * FROM "+tablename;   	
       	String sqlstmtmeta = "SELECT * FROM "+metatablename;
        try {
        	conn =jdbcFactory.getConnection();	    	
          	Statement stmt =conn.createStatement();    		
          	// Metadata is read first because the names and types it holds decide how each example
          	// column is read.
          	rsmeta = stmt.executeQuery(sqlstmtmeta);    		
          	int paramscount = 0;
        	while (rsmeta.next()) {
        		Object metadatarow[] = new Object[metatablemetadata.length];
           		for (int i=0; i<metatablemetadata.length;i++){
           			if (metatablemetadata[i][1].equals("String"))
        				metadatarow[i] = rsmeta.getString(metatablemetadata[i][0]);
           			if (metatablemetadata[i][1].equals("double"))
        				metadatarow[i] = new Double(rsmeta.getDouble(metatablemetadata[i][0]));
           			if (metatablemetadata[i][1].equals("int"))
        				metadatarow[i] = new Integer(rsmeta.getInt(metatablemetadata[i][0]));
           		}
           		mdata.add(metadatarow);
           		// paramscount is the number of metadata rows, which sets the width of every data
           		// row.
           		paramscount++;
          	 }        		
          	rsdata = stmt.executeQuery(sqlstmt);    		
        	while (rsdata.next()) {
           		Object datarow[] = new Object[paramscount];
           		for (int i=0; i<paramscount;i++){
           			Object [] variableD = (Object[])mdata.get(i);
           			// Each column is read by the parameter name stored in the metadata table, so
           			// the names in both tables must match.
           			if (variableD[1].toString().equals("String"))
        				datarow[i] = new String(rsdata
        						.getString(variableD[0].toString()));
           			if (variableD[1].toString().equals("int"))
        				datarow[i] = new Integer(rsdata
        						.getInt(variableD[0].toString()));
           			if (variableD[1].toString().equals("double"))
        				datarow[i] = new Double(rsdata
        						.getDouble(variableD[0].toString()));
           		}
           		data.add(datarow);
          	 }        		
        	stmt.close() ;
        	conn.close();    	
        	return true;
            
            //В дальнейшем необходимо проверять код ошибки
        } catch (SQLException e) 
        {
            int err = e.getErrorCode();
            System.out.println("SQLException in selection phase with error code "+err+"\n");
            e.printStackTrace();
        } finally {
            try { conn.close(); } catch (Exception ignore) {}
        }
        return false;
    }


}
