/* The example game: a square that moves across the screen; a tap turns it round. */
(function () {
    var info = qg.getSystemInfoSync();
    var canvas = document.createElement('canvas');
    canvas.width = info.windowWidth;
    canvas.height = info.windowHeight;
    document.body.appendChild(canvas);
    var context = canvas.getContext('2d');
    var x = 0;
    var step = 4;
    canvas.addEventListener('click', function () {
        step = -step;
    });
    function draw() {
        context.fillStyle = '#1e3a5f';
        context.fillRect(0, 0, canvas.width, canvas.height);
        context.fillStyle = '#ffcd4f';
        context.fillRect(x, canvas.height / 2 - 40, 80, 80);
        x = (x + step + canvas.width) % canvas.width;
        requestAnimationFrame(draw);
    }
    requestAnimationFrame(draw);
})();
