// Stand-in for SpigotMC's update service, which can't be reached here: answers every request with the
// latest version it was given. Start: node stubs/update-service.js PORT VERSION, then point the server at it
// with JAVA_OPTS=-Dlbminas.updateUrl=http://127.0.0.1:PORT/?resource= (the resource id is appended).
const http = require('node:http')
const [port, version] = process.argv.slice(2)
http.createServer((request, response) => response.end(version))
  .listen(Number(port), '127.0.0.1', () => console.log(`update service on 127.0.0.1:${port}, answering ${version}`))
