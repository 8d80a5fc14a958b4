<html>
<head><title>Done</title></head>
<body>
<p>The request was stored in the service and device histories.</p>
<p><a href="controller?useraction=control5">Back to the service diagnosis</a></p>
</body>
</html>
