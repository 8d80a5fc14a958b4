<html>
<head><title>Done</title></head>
<body>
<p>The response was stored in the expert history.</p>
<p><a href="controller?useraction=control3">Back to the expert's answer</a></p>
</body>
</html>
