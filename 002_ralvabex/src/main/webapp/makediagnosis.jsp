<%@ include file="/WEB-INF/escape.jspf" %>
<html>
<head><title>Diagnosis</title></head>
<body>
<p>Chosen diagnosis: <%= escape(application.getAttribute("diagnoses")) %></p>
<p><a href="controller?useraction=TransformResponse">Transform the response</a></p>
<p><a href="controller?useraction=control3">Back to the expert</a></p>
</body>
</html>
