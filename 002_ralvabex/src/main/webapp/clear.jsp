<%@ page import="org.ralvabex.servlet.AccessControl" %><%@ include file="/WEB-INF/escape.jspf" %>
<html>
<head><title>Histories cleared</title></head>
<body>
<p>The device, expert and service histories start again from the ontology.</p>
<p><%= escape(AccessControl.ONTOLOGY_MESSAGE) %></p>
<p><a href="controller">Back to the start</a></p>
</body>
</html>
