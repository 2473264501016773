/*
 * Page side of the native bridge, injected by the app after each page load. Plain ES5. Only block
 * comments and no percent signs: the app runs this file as one javascript: URL.
 *
 * Page to native: _SipaJSBridge.call(interfaceName, values, callback) sends
 *   prompt("sipa://receive_msg?" + {"interfaceName":..,"callbackId":..,"values":{..}}).
 * The native method's @Param keys read "values". Its answer arrives as a response
 *   {"responseId": callbackId, "responseStatus": {..}, "values": {..}}
 * and runs callback(responseStatus, values) once. An IResponseStatusCallback answer has
 *   responseStatus {"code": 0, "msg": ".."} and values {"data": ..};
 * an unknown interface answers responseStatus {"errmsg": ..}.
 *
 * Native to page: _SipaJSBridge.registerHandler(name, fn). A native request
 *   {"interfaceName": name, "callbackId": id, "values": {..}}
 * runs fn(values); when it has a callbackId the page answers
 *   {"responseId": id, "values": fn's result (an object)}.
 */
(function () {
    if (window._SipaJSBridge) {
        return;
    }
    var PROTOCOL = 'sipa://receive_msg?';
    var callbacks = {};
    var handlers = {};
    var uniqueId = 0;

    function send(message) {
        window.prompt(PROTOCOL + JSON.stringify(message), '');
    }

    window._SipaJSBridge = {
        call: function (interfaceName, values, callback) {
            var callbackId = 'js_' + (++uniqueId) + '_' + new Date().getTime();
            if (typeof callback === 'function') {
                callbacks[callbackId] = callback;
            }
            send({interfaceName: interfaceName, callbackId: callbackId, values: values || {}});
        },
        registerHandler: function (name, fn) {
            handlers[name] = fn;
        },
        _handleMessageFromNative: function (json) {
            var message = typeof json === 'string' ? JSON.parse(json) : json;
            var callback, handler, result;
            if (message.interfaceName === undefined) {
                callback = callbacks[message.responseId];
                if (callback) {
                    delete callbacks[message.responseId];
                    callback(message.responseStatus || {}, message.values || {});
                }
                return;
            }
            handler = handlers[message.interfaceName];
            if (!handler) {
                return;
            }
            result = handler(message.values || {});
            if (message.callbackId) {
                send({responseId: message.callbackId, values: result || {}});
            }
        }
    };
})();
