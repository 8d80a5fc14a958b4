<%@ page import="java.net.URLEncoder" %><%@ include file="/WEB-INF/escape.jspf" %>
<html>
<head><title>Device state</title></head>
<body>
<h2>New device state at <%= escape(session.getAttribute("devicedate")) %></h2>
<img src="controller?useraction=GetChart&amp;chartname=<%= URLEncoder.encode((String) session.getAttribute("chart"), "UTF-8") %>" alt="all states so far"/>
<p><a href="controller?useraction=control1">Back to the device</a></p>
</body>
</html>
