<%@ page import="org.ralvabex.servlet.AccessControl" %><%@ include file="/WEB-INF/escape.jspf" %>
<html>
<head><title>WebPrototype</title></head>
<body>
<h2>Device, expert and 1NN service</h2>
<p><%= escape(AccessControl.ONTOLOGY_MESSAGE) %></p>
<ol>
<li><a href="controller?useraction=control1">Device: generate, view, transform and store a state</a></li>
<li><a href="controller?useraction=control2">Ask the expert for a diagnosis</a></li>
<li><a href="controller?useraction=control3">The expert answers</a></li>
<li><a href="controller?useraction=control4">Teach the 1NN service</a></li>
<li><a href="controller?useraction=control5">Ask the 1NN service for a diagnosis</a></li>
</ol>
<p><a href="controller?useraction=clear">Clear the histories</a></p>
<form action="controller" method="post">
<input type="hidden" name="useraction" value="settings"/>
Host URL <input name="host_url" size="50" value="<%= escape(AccessControl.HOST_URL) %>"/><br/>
JNDI URL <input name="jndi_url" size="50" value="<%= escape(AccessControl.JNDI_URL) %>"/><br/>
Ontology URL <input name="ontology_url" size="50" value="<%= escape(AccessControl.ONTOLOGY_URL) %>"/><br/>
Expert e-mail <input name="expert_email" size="50" value="<%= escape(AccessControl.EXPERT_EMAIL) %>"/><br/>
<input type="submit" value="Save settings"/>
</form>
</body>
</html>
