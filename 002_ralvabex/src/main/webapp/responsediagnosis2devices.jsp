<html>
<head><title>Done</title></head>
<body>
<p>The diagnosis was sent to the device.</p>
<p><a href="controller?useraction=control5">Back to the service diagnosis</a></p>
</body>
</html>
