<html>
<head><title>Device</title></head>
<body>
<h2>Device</h2>
<ol>
<li><a href="controller?useraction=GenerateState">Generate a state</a></li>
<li><a href="controller?useraction=ViewState">View the state</a></li>
<li><a href="controller?useraction=TransformState">Transform the state</a></li>
<li><a href="controller?useraction=StoreState">Store the state</a></li>
</ol>
<p><a href="controller">Back to the start</a></p>
</body>
</html>
