<%@ page import="org.ralvabex.servlet.AccessControl" %><%@ include file="/WEB-INF/escape.jspf" %>
<html>
<head><title>Settings</title></head>
<body>
<h2>Settings in force</h2>
<p>Host URL: <%= escape(AccessControl.HOST_URL) %></p>
<p>JNDI URL: <%= escape(AccessControl.JNDI_URL) %></p>
<p>Ontology URL: <%= escape(AccessControl.ONTOLOGY_URL) %></p>
<p>Expert e-mail: <%= escape(AccessControl.EXPERT_EMAIL) %></p>
<p><%= escape(AccessControl.ONTOLOGY_MESSAGE) %></p>
<p><a href="controller">Back to the start</a></p>
</body>
</html>
