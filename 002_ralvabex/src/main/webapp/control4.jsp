<html>
<head><title>Teach the 1NN service</title></head>
<body>
<h2>Teach the 1NN service</h2>
<ol>
<li><a href="controller?useraction=RequestService4Learning">Make the learning request</a></li>
<li><a href="controller?useraction=StoreRequestDeviceL">Store the request at the device</a></li>
<li><a href="controller?useraction=StoreRequestServiceL">Store the request at the service</a></li>
<li><a href="controller?useraction=TransformRequestL">Send the learning data to the service</a></li>
</ol>
<p><a href="controller">Back to the start</a></p>
</body>
</html>
