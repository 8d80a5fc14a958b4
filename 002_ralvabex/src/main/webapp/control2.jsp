<html>
<head><title>Ask the expert</title></head>
<body>
<h2>Ask the expert</h2>
<ol>
<li><a href="controller?useraction=RequestExpert4Diagnosis">Make the request</a></li>
<li><a href="controller?useraction=StoreRequestDevice">Store the request at the device</a></li>
<li><a href="controller?useraction=StoreRequestExpert">Store the request at the expert</a></li>
<li><a href="controller?useraction=TransformRequest">Transform the request for the expert</a></li>
</ol>
<p><a href="controller">Back to the start</a></p>
</body>
</html>
