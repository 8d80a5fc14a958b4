<html>
<head><title>Ask the 1NN service</title></head>
<body>
<h2>Ask the 1NN service</h2>
<ol>
<li><a href="controller?useraction=RequestService4Diagnosis">Make the request</a></li>
<li><a href="controller?useraction=StoreRequestDeviceD">Store the request at the device</a></li>
<li><a href="controller?useraction=StoreRequestServiceD">Store the request at the service</a></li>
<li><a href="controller?useraction=TransformRequestD">Classify the state</a></li>
<li><a href="controller?useraction=TransformResponseS">Transform the response</a></li>
<li><a href="controller?useraction=StoreResponseService">Store the response at the service</a></li>
<li><a href="controller?useraction=ResponseDiagnosis2DeviceS">Send the diagnosis to the device</a></li>
<li><a href="controller?useraction=StoreResponseDeviceS">Store the response at the device</a></li>
</ol>
<p><a href="controller">Back to the start</a></p>
</body>
</html>
