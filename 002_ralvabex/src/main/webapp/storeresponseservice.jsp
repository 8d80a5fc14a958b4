<html>
<head><title>Done</title></head>
<body>
<p>The response was stored in the service history.</p>
<p><a href="controller?useraction=control5">Back to the service diagnosis</a></p>
</body>
</html>
