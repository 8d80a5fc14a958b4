<html>
<head><title>Done</title></head>
<body>
<p>The state was stored in the device history.</p>
<p><a href="controller?useraction=control1">Back to the device</a></p>
</body>
</html>
