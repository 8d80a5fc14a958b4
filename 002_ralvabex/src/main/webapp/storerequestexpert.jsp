<html>
<head><title>Done</title></head>
<body>
<p>The request was stored in the expert and device histories.</p>
<p><a href="controller?useraction=control2">Back to the request to the expert</a></p>
</body>
</html>
