<html>
<head><title>The expert answers</title></head>
<body>
<h2>The expert answers</h2>
<ol>
<li><a href="controller?useraction=GetUI">Open the expert's page and choose a diagnosis</a></li>
<li><a href="controller?useraction=TransformResponse">Transform the response</a></li>
<li><a href="controller?useraction=StoreResponseExpert">Store the response at the expert</a></li>
<li><a href="controller?useraction=ResponseDiagnosis2Device">Send the diagnosis to the device</a></li>
<li><a href="controller?useraction=StoreResponseDevice">Store the response at the device</a></li>
</ol>
<p><a href="controller">Back to the start</a></p>
</body>
</html>
