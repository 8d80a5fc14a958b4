<html>
<head><title>Done</title></head>
<body>
<p>The diagnosis was sent to the device.</p>
<p><a href="controller?useraction=control3">Back to the expert's answer</a></p>
</body>
</html>
