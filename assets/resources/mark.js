/* Minimal $(selector).mark(query, options): wraps the words of query found in the text of the
   selected elements in <mark>. options.separateWordSearch marks each word on its own;
   options.accuracy 'exactly' marks whole words only. */
(function () {
    function escape(s) { return s.replace(/[.*+?^${}()|[\]\\]/g, '\\$&'); }
    function Marker(nodes) { this.nodes = nodes; }
    Marker.prototype.mark = function (query, options) {
        options = options || {};
        var words = options.separateWordSearch ? query.split(/\s+/) : [query];
        words = words.filter(function (w) { return w.length > 0; }).map(escape);
        if (words.length === 0) { return this; }
        var pattern = '(' + words.join('|') + ')';
        if (options.accuracy === 'exactly') { pattern = '\\b' + pattern + '\\b'; }
        var regex = new RegExp(pattern, 'gi');
        for (var i = 0; i < this.nodes.length; i++) {
            var walker = document.createTreeWalker(this.nodes[i], NodeFilter.SHOW_TEXT, null, false);
            var texts = [];
            while (walker.nextNode()) { texts.push(walker.currentNode); }
            texts.forEach(function (text) {
                if (!regex.test(text.nodeValue)) { return; }
                regex.lastIndex = 0;
                var span = document.createElement('span');
                span.innerHTML = text.nodeValue.replace(/&/g, '&amp;').replace(/</g, '&lt;')
                    .replace(regex, '<mark>$1</mark>');
                while (span.firstChild) { text.parentNode.insertBefore(span.firstChild, text); }
                text.parentNode.removeChild(text);
            });
        }
        return this;
    };
    window.$ = function (selector) { return new Marker(document.querySelectorAll(selector)); };
})();
