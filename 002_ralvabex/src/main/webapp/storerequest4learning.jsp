<html>
<head><title>Done</title></head>
<body>
<p>The learning request was stored in the device history.</p>
<p><a href="controller?useraction=control4">Back to the learning</a></p>
</body>
</html>
